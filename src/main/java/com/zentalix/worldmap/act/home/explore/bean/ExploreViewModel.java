/*
 * Keeps one text string in LiveData, set in the constructor, and exposes it as read-only LiveData
 * so observers cannot change it.
 */
package com.zentalix.worldmap.act.home.explore.bean;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ExploreViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public ExploreViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is dashboard fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}

/*
 * Declares two anewLoader overloads: one taking an id, text and serializable payload, one taking a
 * Bundle.
 */
package com.veldavel.app.model.thememap;

import android.os.Bundle;

import java.io.Serializable;

public interface onClickThematic {

    void anewLoader(int id, String info, Serializable serializable);

    void anewLoader(Bundle bundle);
}

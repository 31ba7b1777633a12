// Stand-in for Android-PickerView's item label (com.contrarywind.interfaces.IPickerViewData).
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}

// Stand-in for the pickerview library's item interface (not served by Maven Central):
// a picker shows getPickerViewText() for each item.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}

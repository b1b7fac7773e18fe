/*
 * Holds a display name and a code paired as one picker entry.
 */
package com.quavovik.aiqiu.custom.view.pickerscrollview;

public class PickerBean{

    //自定义名称
    public String name;
    //自定义编码
    public String code;

    public PickerBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

}

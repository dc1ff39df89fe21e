/*
 * Holds a single boolean, openAuto, which is true by default, with a getter and a setter.
 */
package com.zennovex.peng.widget.customdialog;

public class AutoAudioEvent {
    private boolean openAuto=true;

    public boolean isOpenAuto() {
        return openAuto;
    }

    public void setOpenAuto(boolean openAuto) {
        this.openAuto = openAuto;
    }
}

package com.miletro.widget.dialog;

/**
 * One choice of DyzhButtomDialog: the name shown on the wheel and the value it stands for.
 */
public class ButtonListBean {
    private String name;
    private String value;

    public ButtonListBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

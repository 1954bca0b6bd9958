/*
 * Four notification priorities whose toString returns their lowercase text, which matches the
 * constant name; for example, high gives "high".
 */
package com.telmerex.mobile.sdk.message;

public enum NotificationPriority {

    high("high"),
    medium("medium"),
    low("low"),
    ultralow("ultralow");

    private String value;

    NotificationPriority(String value) {
        this.value = value;
    }

    public String getValue(){
        return value;
    }

    @Override
    public String toString(){
        return getValue();
    }

}

/*
 * Static access to MessageHelperBean for code that Spring does not inject, looking the bean up on
 * every call.
 */
package com.valdador.pwfl.i18n;

import com.valdador.pwfl.util.SpringContext;

public final class MessageHelper {

    private MessageHelper() { }

    public static String getMessage(String key) {
        return SpringContext.getBean(MessageHelperBean.class).getMessage(key);
    }
}

package com.valdador.pwfl.web.security.exception;

import com.valdador.pwfl.web.exception.TranslatedException;

/**
 * Sign-in needs a solved captcha first. The program has no captcha, so nothing throws it.
 */
public class CaptchaRequiredException extends TranslatedException {

    public CaptchaRequiredException() {
        super("Wymagana_captcha");
    }
}

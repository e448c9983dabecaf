/*
 * Builds the translation key of a package, or of a process within a package, with XpdlKey. It
 * reads that key from a new I18Nxpdl for the current request's locale on every call.
 */
package com.valdador.pwfl.i18n.xpdl;

import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;

import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Names of XPDL packages and processes in the current language.
 */
public final class PackageTranslationHelper {

    private PackageTranslationHelper() { }

    public static String getPackageName(String packageId) {
        return new I18Nxpdl(LocaleContextHolder.getLocale()).getString(XpdlKey.forPackage(packageId).getKey());
    }

    public static String getProcessName(String packageId, String processDefId) {
        // The process key is built on top of the package key, so the same process id under two
        // packages gives two different keys.
        return new I18Nxpdl(LocaleContextHolder.getLocale()).getString(XpdlKey.forPackage(packageId).forProcess(processDefId).getKey());
    }
}

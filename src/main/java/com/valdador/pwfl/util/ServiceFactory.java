/*
 * Hands code that Spring does not create the program's services, each looked up from the Spring
 * context by class on every call rather than kept here.
 */
package com.valdador.pwfl.util;

import com.valdador.pwfl.administration.structure.StructureService;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.FileService;
import com.valdador.pwfl.archive.LinkService;

/**
 * The program's services, for code that Spring does not create.
 */
public final class ServiceFactory {

    private ServiceFactory() { }

    public static LinkService getLinkService() {
        // Each getter needs SpringContext set first, and the context throws if it holds no single
        // bean of the requested type.
        return SpringContext.getBean(LinkService.class);
    }

    public static DocumentClassService getDocumentClassService() {
        return SpringContext.getBean(DocumentClassService.class);
    }

    public static FileService getFileService() {
        return SpringContext.getBean(FileService.class);
    }

    public static UserService getUserService() {
        return SpringContext.getBean(UserService.class);
    }

    public static StructureService getStructureService() {
        return SpringContext.getBean(StructureService.class);
    }
}

/*
 * Holds a request to rename a certificate alias: a UUID, the current alias and the new alias. Its
 * values are set through the constructor or the setters, without checks.
 */
package com.valdador.pwfl.web.controller.api.certificates.dto;

import java.beans.ConstructorProperties;
import java.util.UUID;

public class RenameAliasDto {

    private UUID uuid;
    private String alias;
    private String newAlias;

    public UUID getUuid() {
        return uuid;
    }

    public String getAlias() {
        return alias;
    }

    public String getNewAlias() {
        return newAlias;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setNewAlias(String newAlias) {
        this.newAlias = newAlias;
    }

    /**
     * Gives the parameter names in order, so binders can build the object from uuid, alias and
     * newAlias properties.
     */
    @ConstructorProperties({"uuid", "alias", "newAlias"})
    public RenameAliasDto(UUID uuid, String alias, String newAlias) {
        this.uuid = uuid;
        this.alias = alias;
        this.newAlias = newAlias;
    }

}

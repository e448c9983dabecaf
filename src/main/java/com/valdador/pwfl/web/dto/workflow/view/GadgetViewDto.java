/*
 * A mutable bean for a gadget view: its translated name, a search id and the search form model in
 * encoded text form, built through the builder or setters.
 */
package com.valdador.pwfl.web.dto.workflow.view;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"translatedName", "searchId", "encodedSearchFormModel"})))
@NoArgsConstructor
@Getter
@Setter
@Builder
public class GadgetViewDto {

    private String translatedName;
    private String searchId;
    private String encodedSearchFormModel;

}

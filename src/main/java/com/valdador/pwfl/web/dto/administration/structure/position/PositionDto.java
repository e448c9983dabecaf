/*
 * Holds a position's id, translated name and symbol; fromDomain fills it from a Position and takes
 * the name from the structure service's translation.
 */
package com.valdador.pwfl.web.dto.administration.structure.position;

import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.StructureService;
import com.valdador.pwfl.translation.configElements.TranslatedFieldType;
import com.valdador.pwfl.util.ServiceFactory;

import java.beans.ConstructorProperties;

import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class PositionDto {

    private Long id;
    private String name;
    private String symbol;

    /**
     * Fetches the service on each call; the domain object's own name is never read, so name holds
     * whatever the service returns for this id.
     */
    public static PositionDto fromDomain(Position domain) {
        StructureService structureService = ServiceFactory.getStructureService();
        return PositionDto.builder().id(domain.getId()).name(structureService.getPositionTranslation(domain.getId(), TranslatedFieldType.NAME)).symbol(domain.getSymbol()).build();
    }

    @Builder
    @ConstructorProperties({"id", "name", "symbol"})
    public PositionDto(Long id, String name, String symbol) {
        this.id = id;
        this.name = name;
        this.symbol = symbol;
    }
}

/*
 * Read-only endpoints under "system" that return system metadata as response bodies. The supported
 * languages and locales come from SystemPropertiesHelper, the version identifier from
 * SystemVersion, and the skins from SkinRegistry.
 */
package com.valdador.pwfl.web.controller.api.system;

import com.valdador.pwfl.SystemVersion;
import com.valdador.pwfl.administration.system.SystemPropertiesHelper;
import com.valdador.pwfl.web.ui.SkinRegistry;
import com.valdador.pwfl.web.ui.skin.Skin;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("system")
public class SystemMetadataController {
  @Autowired  private SystemPropertiesHelper systemPropertiesHelper;
  @Autowired  private SkinRegistry skinRegistry;
  
  @ResponseBody
  @RequestMapping("parameters/supportedLanguages")
  List<String> getSupportedLanguagesParameter() {
    return systemPropertiesHelper.getSupportedLanguagesParameter();
  }
  
  @ResponseBody
  @RequestMapping("parameters/supportedLocales")
  Map<Locale, String> getSupportedLocales() {
    return systemPropertiesHelper.getSupportedLocales();
  }
  
  @ResponseBody
  @RequestMapping("version")
  String getSystemVersion() {
    return SystemVersion.getVersionIdentifier();
  }

  @ResponseBody
  @RequestMapping("supportedSkins")
  Map<String, String> getSupportedSkins() {
    // Maps each skin key to its name. Two skins that share a key make Collectors.toMap throw
    // IllegalStateException, which fails the request.
    return skinRegistry.getAllSkins().stream().collect(Collectors.toMap(Skin::getKey, skin -> skin.getName().get()));
  }

}

/*
 * Serves avatar image, upload, reset and background-colour endpoints under users/avatar, and hands
 * storage and image work to UserAvatarService. Reads take a user name from the request, while
 * upload, reset and colour change act on the user from UserContext.current(). An upload is checked
 * for size, for a MIME type taken from its file name and for emptiness before the service applies
 * the crop rectangle; error replies carry messages looked up by key through MessageHelperBean. The
 * info endpoint combines the full name from UserInfoCache with the avatar presence and colour code
 * from the service.
 */
package com.valdador.pwfl.web.controller.api.administration.user;

import com.talrarex.util.Tools;
import com.valdador.pwfl.administration.user.UserAvatarProperties;
import com.valdador.pwfl.administration.user.UserAvatarService;
import com.valdador.pwfl.administration.user.UserContext;
import com.valdador.pwfl.administration.user.UserInfo;
import com.valdador.pwfl.administration.user.UserInfoCache;
import com.valdador.pwfl.core.context.ContextNotActiveException;
import com.valdador.pwfl.i18n.MessageHelperBean;
import com.valdador.pwfl.web.dto.administration.user.UserAvatarInfoDto;
import com.valdador.pwfl.web.support.ajax.RestResult;
import com.valdador.pwfl.web.ui.DivanteColor;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Optional;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping("users/avatar")
public class UserAvatarController {

	private static final Logger log = LoggerFactory.getLogger(UserAvatarController.class);

	@Autowired
	private UserAvatarService userAvatarService;

	@Autowired
	private UserInfoCache userInfoCache;
	
	@Autowired
	private MessageHelperBean messageHelper;

	@RequestMapping
	@ResponseBody
	public byte[] getAvatar(@RequestParam("userName") String userName,
							@RequestParam("miniAvatar") boolean miniAvatar,
							@RequestParam(required = false) Integer maxAge,
							HttpServletResponse response) {
		// Cache-Control is sent only when the caller asks for it; for example, maxAge=3600 yields
		// "max-age=3600".
		if (maxAge != null) {
			response.setHeader("Cache-Control", "max-age=" + maxAge);
		}
		Optional<byte[]> avatar = userAvatarService.getUserAvatar(userName, miniAvatar);
		// A user with no stored avatar gets the shared UserAvatarProperties.DEFAULT_AVATAR bytes
		// instead.
		return avatar.orElseGet(() -> UserAvatarProperties.DEFAULT_AVATAR);
	}

	@RequestMapping(method = RequestMethod.POST)
	@ResponseBody
	public ResponseEntity<?> handleAvatarUpload(@RequestParam("file") MultipartFile file,
			                                    @RequestParam("x") Integer x,
			                                    @RequestParam("y") Integer y,
			                                    @RequestParam("w") Integer width,
			                                    @RequestParam("h") Integer height) {
		// upload limit: 5 MB
		if (file.getSize() > 5242880L) {
			// 5242880 is 5 × 1024 × 1024 bytes, so a file of exactly 5 MB passes and one byte more
			// is rejected; the reply appends the limit, giving "<message>: 5".
			return new ResponseEntity<>(
					messageHelper.getMessage("Maksymalny_rozmiar_pliku_MB") + ": " + 5L, 
					HttpStatus.BAD_REQUEST);
		}
		// The MIME type is guessed from the original file name only, not from the bytes; for
		// example, photo.png gives image/png, while a name mapped to any non-image type is
		// rejected with 400.
		String mimeType = Tools.MIMETYPES_FILE_TYPE_MAP.getContentType(file.getOriginalFilename());
		if (!mimeType.startsWith("image/")) {
			return new ResponseEntity<>(messageHelper.getMessage("Nieoprawny_typ_pliku"), HttpStatus.BAD_REQUEST);
		}
		// An empty upload passes the two checks above and ends at the final 400 reply.
		if (!file.isEmpty()) {
			// The crop area starts at (x, y) with the given width and height; for example, x=10,
			// y=20, w=100, h=100 spans 10..110 across and 20..120 down.
			Rectangle rect = new Rectangle(new Point(x, y));
			rect.width = width;
			rect.height = height;

			try {
				Optional<byte[]> avatar = userAvatarService.saveUserAvatar(
						UserContext.current().getUser().getUserName(), file.getBytes(), rect);
				// If the service returns no image, control falls through to the final 400 reply
				// with the Nie_wybrano_pliku message.
				if (avatar.isPresent()) {
					return new ResponseEntity<>(avatar.get(), HttpStatus.OK);
				}
			} catch (ContextNotActiveException | IOException e) {
				// Only context and I/O failures are turned into a 500 here; any other exception
				// propagates.
				log.error("Cannot save avatar: " + e.getMessage());
				return new ResponseEntity<>(messageHelper.getMessage("Blad_zapisu_awatara"), HttpStatus.INTERNAL_SERVER_ERROR);
			}
		}
		return new ResponseEntity<>(messageHelper.getMessage("Nie_wybrano_pliku"), HttpStatus.BAD_REQUEST);
	}

	@RequestMapping(method = RequestMethod.DELETE)
	@ResponseBody
	public RestResult deleteAvatar() {
		// Acts on the current user only; the reply reports success whenever resetAvatar returns
		// without throwing.
		String userName = UserContext.current().getUser().getUserName();
		userAvatarService.resetAvatar(userName);
		return new RestResult(true);
	}

    @RequestMapping(method = RequestMethod.POST, value = "backgroundColor")
    @ResponseBody
    public RestResult changeBackgroundColor(@RequestParam String backgroundColor) {
        String userName = UserContext.current().getUser().getUserName();

		// The colour arrives as a code string and is converted by DivanteColor.fromCode before it
		// is stored; getUserAvatarInfo sends back the same form of code through getCode.
		userAvatarService.changeBackgroundColor(userName, DivanteColor.fromCode(backgroundColor));
        return new RestResult(true);
    }

    @RequestMapping(method = RequestMethod.GET, value = "backgroundColor")
    @ResponseBody
    public DivanteColor getCurrentUserBackgroundColor() {
        return userAvatarService.getUserBackgroundColor(UserContext.current().getUser().getUserName());
    }

	@RequestMapping(method = RequestMethod.GET, value = "info")
	@ResponseBody
	public UserAvatarInfoDto getUserAvatarInfo(@RequestParam String userName) {
		// The full name comes from UserInfoCache, while avatar presence and colour come from
		// UserAvatarService, so the DTO combines both sources for the same userName.
		UserInfo userInfo = userInfoCache.get(userName);
        return UserAvatarInfoDto.builder()
        		.userName(userName)
        		.fullName(userInfo.getFullName())
        		.hasAvatar(userAvatarService.hasAvatar(userName))
        		.backgroundColor(userAvatarService.getUserBackgroundColor(userName).getCode())
        		.build();
    }
}

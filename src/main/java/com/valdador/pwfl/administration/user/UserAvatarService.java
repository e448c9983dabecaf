/*
 * Keeps each user's avatar, its small copy and background colour in one UserAvatar row keyed by
 * user name. Writes load the row, or start a new one through avatarOf, and store it with
 * saveOrUpdate, so the first change for a user inserts and later ones update. Reads give an empty
 * Optional or a default colour where no row exists.
 */
package com.valdador.pwfl.administration.user;

import com.valdador.pwfl.web.ui.DivanteColor;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Optional;

import javax.imageio.ImageIO;

import lombok.AllArgsConstructor;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class UserAvatarService {

    private final SessionFactory sessionFactory;

    @Transactional(readOnly = true)
    public Optional<byte[]> getUserAvatar(String userName, boolean miniAvatar) {
        // The result is also empty when the row exists but the chosen image is null, as after
        // resetAvatar, because Optional.map turns a null result into empty.
        return Optional.ofNullable(sessionFactory.getCurrentSession().get(UserAvatar.class, userName))
                .map(avatar -> miniAvatar ? avatar.getMiniAvatar() : avatar.getAvatar());
    }

    /**
     * Keeps the part of the image in the rectangle (within the image) as the user's avatar, with
     * a small copy, both PNG.
     *
     * @return the avatar, or nothing where the bytes are not an image or the rectangle lies outside it
     */
    public Optional<byte[]> saveUserAvatar(String userName, byte[] image, Rectangle rectangle) throws IOException {
        // ImageIO.read returns null when no reader understands the bytes; that case falls through
        // to an empty rectangle.
        BufferedImage source = ImageIO.read(new ByteArrayInputStream(image));
        // Intersecting clips the rectangle to the image: for a 100×80 image, (60, 50, 100, 100)
        // becomes (60, 50, 40, 30).
        Rectangle crop = source != null ? rectangle.intersection(new Rectangle(source.getWidth(), source.getHeight())) : new Rectangle();
        if (crop.isEmpty()) {
            return Optional.empty();
        }
        BufferedImage cropped = source.getSubimage(crop.x, crop.y, crop.width, crop.height);
        BufferedImage mini = new BufferedImage(UserAvatarProperties.MINI_AVATAR_SIZE, UserAvatarProperties.MINI_AVATAR_SIZE,
                BufferedImage.TYPE_INT_ARGB);
        // The crop is stretched to a 40×40 square without keeping its aspect ratio, over a
        // transparent background.
        mini.getGraphics().drawImage(cropped.getScaledInstance(mini.getWidth(), mini.getHeight(), Image.SCALE_SMOOTH), 0, 0, null);
        UserAvatar avatar = avatarOf(userName);
        avatar.setAvatar(UserAvatarProperties.png(cropped));
        avatar.setMiniAvatar(UserAvatarProperties.png(mini));
        // Inserts a new row or updates the one avatarOf found, in the same transaction.
        sessionFactory.getCurrentSession().saveOrUpdate(avatar);
        return Optional.of(avatar.getAvatar());
    }

    public void resetAvatar(String userName) {
        UserAvatar avatar = avatarOf(userName);
        // The row stays and keeps its background colour; only the images are cleared, so hasAvatar
        // then returns false.
        avatar.setAvatar(null);
        avatar.setMiniAvatar(null);
        sessionFactory.getCurrentSession().saveOrUpdate(avatar);
    }

    @Transactional(readOnly = true)
    public boolean hasAvatar(String userName) {
        // Checks the full image only, not the small copy.
        return getUserAvatar(userName, false).isPresent();
    }

    public void changeBackgroundColor(String userName, DivanteColor color) {
        UserAvatar avatar = avatarOf(userName);
        avatar.setBackgroundColor(color);
        sessionFactory.getCurrentSession().saveOrUpdate(avatar);
    }

    /**
     * The colour the user chose, else the first of the palette.
     */
    @Transactional(readOnly = true)
    public DivanteColor getUserBackgroundColor(String userName) {
        UserAvatar avatar = sessionFactory.getCurrentSession().get(UserAvatar.class, userName);
        // Falls back to the first constant in declaration order when there is no row or no colour
        // has been set.
        return avatar != null && avatar.getBackgroundColor() != null ? avatar.getBackgroundColor() : DivanteColor.values()[0];
    }

    /**
     * Returns the stored row, or a new unsaved one holding only the user name, so callers can set
     * fields and save in either case.
     */
    private UserAvatar avatarOf(String userName) {
        UserAvatar avatar = sessionFactory.getCurrentSession().get(UserAvatar.class, userName);
        if (avatar == null) {
            avatar = new UserAvatar();
            avatar.setUserName(userName);
        }
        return avatar;
    }
}

/*
 * Holds the small avatar size, the default avatar and the PNG encoding that UserAvatarService uses
 * for both stored images.
 */
package com.valdador.pwfl.administration.user;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import lombok.SneakyThrows;

public final class UserAvatarProperties {

    /**
     * Side length in pixels of the square small copy.
     */
    public static final int MINI_AVATAR_SIZE = 40;

    /**
     * The image of a user with no avatar: a blank (transparent) square.
     */
    public static final byte[] DEFAULT_AVATAR = png(new BufferedImage(160, 160, BufferedImage.TYPE_INT_ARGB));

    private UserAvatarProperties() { }

    @SneakyThrows
    static byte[] png(BufferedImage image) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // ImageIO.write returns false without writing when no PNG writer fits the image, and the
        // result is then an empty array.
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }
}

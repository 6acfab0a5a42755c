package esign;

import java.awt.Color;

/**
 * The material of an appearance: the colour the textures are laid on.
 */
public interface TextureOwner extends Choice {
	Color getColor();

	void setColor(Color color);
}

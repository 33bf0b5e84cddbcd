/*
 * Holds position, size, layer, speed and timing fields for a drawable object; draw does nothing
 * here, so a subclass must override it.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Sprite {
	protected int layer;
	protected int positionX;
	protected int positionY;
	protected int sizeW;
	protected int sizeH;
	public int frame = 0;
	public int speed;
	public int waitTicks;
	public int health;
	public int priority;
	public Vector animations;
	public Vector events;
	public Customer[] parts;

	public void draw(Graphics g, int offsetX, int offsetY) {
	}
}

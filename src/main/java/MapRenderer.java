// Keeps the map of the loaded restaurant for drawing.
public class MapRenderer {
	LevelMap map;

	public MapRenderer(LevelMap map) {
		this.map = map;
	}
}

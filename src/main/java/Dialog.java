// The loading thread: loads what battleTimer asks for, then sets animating so that updateLoading moves on.
public class Dialog extends Thread {
	GameCanvas canvas;

	public Dialog(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		switch (canvas.battleTimer) {
		case 0:
			canvas.restartLevel();
			break;
		case 1:
			GameCanvas.callInitTutorial(canvas);
			break;
		case 2:
			GameCanvas.callReleaseResources(canvas);
			canvas.loadGame(canvas.furnitureIndex, false);
			break;
		case 3:
			Catalog.prepareLevel(GameCanvas.currentLevel2);
			break;
		}
		canvas.animating = true;
	}
}

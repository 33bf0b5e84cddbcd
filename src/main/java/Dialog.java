// The loading thread: loads what loadingTask asks for, then sets loadFinished so that updateLoading moves on.
public class Dialog extends Thread {
	GameCanvas canvas;

	public Dialog(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		switch (canvas.loadingTask) {
		case 0:
			canvas.restartLevel();
			break;
		case 1:
			GameCanvas.callInitTutorial(canvas);
			break;
		case 2:
			GameCanvas.callReleaseResources(canvas);
			canvas.loadGame(canvas.saveSlot, false);
			break;
		case 3:
			Catalog.prepareShopItems(GameCanvas.currentRestaurant);
			break;
		}
		// Set after every task, unknown ones included. An exception from a task leaves it false.
		canvas.loadFinished = true;
	}
}

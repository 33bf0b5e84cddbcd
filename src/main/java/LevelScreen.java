/*
 * Shows a loading screen while a background thread runs one SMS payment for the item chosen at
 * construction, then switches the display to the next screen. The constructor moves the shared
 * static state to 1 through init; startPayment launches run, which repaints and polls every 100
 * ms. In state 1 it calls SmsPay.pay, records success and moves to state 3, where it publishes
 * resultCode, shows nextScreen and returns. resultCode reads -1 while pending, 2 after success and
 * 0 after failure.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class LevelScreen extends Canvas implements Runnable {
   Display display;
   Displayable nextScreen;
   final int pollLimit = 100;
   public int width;
   public int height;
   
  public static byte state = -1;
   
   public static String payCode = "";
   public static String channelCode = "";
   public static String feeCode = "";
   public static String successText = "信息发送成功！请保存游戏，以保证购买项目生效";
   public static String unpaidText = "您还未完成付费，建议你继续付费。";
   public static String extraData = "";
   public static int retryCount = 0;
   
   boolean active;
   private int result;
    public static int resultCode = -1;
    static boolean started = false;

   public static int itemIndex;
   public byte previousState;
   int phase =0;
   
   Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   MIDlet midlet;
   
   public LevelScreen(MIDlet mid, Display display, Displayable nextScreen, int index, int mode, String label, int i,int j) {   
      setFullScreenMode(true);
      this.display = display;
      this.nextScreen = nextScreen;
      width=getWidth();
      height=getHeight();
      midlet = mid;
      PayContext.init(midlet);
      // Resetting the static result before each payment lets callers tell a pending attempt (-1)
      // from a finished one.
      resultCode = -1;
      init( index,  mode,  label,  i, j);
   }
   
   public void startPayment() {
      new Thread(this).start();
   }


public void run() {      
      while(true) {
    	  repaint();
          if (state == 1) {
          	// itemIndex % 10 selects the entry in PayData's parallel arrays, so index 13 uses
          	// entry 3.
          	if (SmsPay.pay(midlet, this, PayData.names[(itemIndex % 10)], "152", "14", PayData.codes[(itemIndex % 10)], "01", PayData.amounts[(itemIndex % 10)])) 
          	{
                  SmsPay.record(PayData.codes[(itemIndex % 10)], 0);
                  result = 2;   
                  resultCode = 2;   
                  state = 3;
          	}
          	else {
                  result = 0;    
                  resultCode = 0;  
                  state = 3;
              }       	
          } else if (state == 3) {
          	// Setting state to 0 before returning leaves the shared state idle for the next
          	// screen.
          	resultCode = result;
              display.setCurrent(nextScreen);
              state = 0; 
              return;
          }
          try {Thread.sleep(100);}catch(Exception e) {}
      }
   }
      
   protected void paint(Graphics g) {
	   width=getWidth();
       height=getHeight();
       g.setColor(0xffffff);
       g.fillRect(0,0,width,height);
       g.setColor(0x000000);
       // Anchor 33 is HCENTER plus BOTTOM, so the text sits centred just above the middle.
       g.drawString("加载中...", width/2, height/2, 33);
    }
   protected void keyPressed(int key) {  
   }
   protected void keyReleased(int kc) {}
   public void init(int index, int mode, String label, int i,int j) {
       itemIndex = index;
       result = 0;
       active = true;
       // Moving to state 1 is what makes run start the payment.
       setState((byte)1);     
   }
   public void setState(byte state) {
       // Keeps the old static state in previousState and clears payCode on every change.
       previousState = LevelScreen.state;
       LevelScreen.state = state;
       payCode = null;
   }
}

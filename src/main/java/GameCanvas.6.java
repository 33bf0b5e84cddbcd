import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏主视图
 */
public class GameCanvas extends Canvas implements  Runnable {
    public boolean paused = false;
 
    public static int screenWidth=240;
    public static final Font font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static int frameDelay = 1000/frameRate ;
 
    public int state ;
    public int defaultScreen = 101;
 
    public static int mapX = 0;
 
    static Random random = new Random();
    int tickCount=0;
    int offsetX=screenWidth-240, offsetY=screenHeight-320;
    int menuSelection = 0;
    int submenuSelection = 0;
    int[] subMenuSize = {
            90,220,144,76
    };
 
    int decorSlot, cursorPos=0;
    String[] hireOptions={"雇佣","返回"};
    String[] fireOptions={"解雇","返回"};
    int popupSelection=0;
    boolean confirmOpen=false, exitPrompt=false;
    Catalog selectedEntry;
    boolean centered=false;

    int [] staffInfoSize={9,110,222,105};
    int [] staffListSize={0,205,86,30};
    //用来设置操作按钮的位置
    int[] staffButtonSize= {
            40,295,24,24
    };
    int dialogType=0;
 
    boolean alternateFrame = false;
    boolean canPlace=true, busy2=false;
    int cameraX, cameraY;
 
    //文字型消息
    Vector customerQueue;
    //列表型消息
    Vector listLines;
 
    int confirmAction;
    int animLength, animFrame2;
 
    Vector actors;
 
    boolean bonusActive , dayResultShown;
 
    LevelMap mapView;
    static Vector rooms;
    static Vector staffList;
    static Vector activeSprites;
    
	Image arrowImage,imageTable,buttonSheet;
 
    boolean actionPending;

    int stage,dialogSubStep;

    boolean dialogActive;
    String[] messages2;

    private void updateInput(){
        //教程阶段：先提示雇佣厨师
        if(stage==5&&dialogSubStep==0) {
            showDialog("请先雇佣一个厨师",state,state,1,true);
            dialogSubStep=1;
        }
        if(dialogActive){
            if(isJustPressed(32768)){//fire
                animFrame2++;
                if(animFrame2>=animLength){
                    animFrame2=0;
                    dialogActive=false;
                }
            }
        }else if(confirmOpen){
            //子菜单打开这种情况

            if(isJustPressed(2048)&&popupSelection>0){//up
                popupSelection--;
            }
            
            if(isJustPressed(4096)){//down
                if(popupSelection<hireOptions.length-1) popupSelection++;
            }

            if(isJustPressed(32768)){//fire
                if(popupSelection==0){
                    if(!canPlace&&!busy2){
                        boolean match=false;
                        for(int i=0;i<staffList.size();i++){
                            Customer customer=(Customer)staffList.elementAt(i);
                            if(customer.catalogId==selectedEntry.id){
                                customer.pending=false;
                                selectedEntry.hired=true;
                                match=true;
                                break;
                            }
                        }
                        for(int i=0;i<activeSprites.size();i++){
                            Customer customer=(Customer)activeSprites.elementAt(i);
                            if(customer.catalogId==selectedEntry.id){
                                customer.pending=false;
                                selectedEntry.hired=true;
                                match=true;
                                break;
                            }
                        }
                        if(!match){
                            hireStaff(selectedEntry);
                            distributeStaff();
                        }
                    }else{
                        hireStaff(selectedEntry);
                    }
                    //教程：依次雇佣厨师、服务员、接待员、收银员
                    if(stage==5){
                        if(dialogSubStep==1&&Catalog.staffCount[1]==1){
                            showDialog("再雇佣服务员",state,state,1,true);
                            dialogSubStep=2;
                        }
                        if(dialogSubStep==2&&Catalog.staffCount[0]==1){
                            showDialog("然后雇佣接待员",state,state,1,true);
                            dialogSubStep=3;
                        }
                        if(dialogSubStep==3&&Catalog.staffCount[3]==1){
                            showDialog("最后雇佣收银员",state,state,1,true);
                            dialogSubStep=4;
                        }
                        if(dialogSubStep==4&&Catalog.staffCount[0]>=1&&Catalog.staffCount[1]>=1&&Catalog.staffCount[2]>=1&&Catalog.staffCount[3]>=1){
                            state=39;
                            stage=6;
                            wrapMessage(messages2[6],subMenuSize[2],subMenuSize[3]);
                            dialogActive=true;
                        }
                    }
                }
                confirmOpen=false;
            }
        }else if(exitPrompt){
            //子菜单打开这种情况

            if(isJustPressed(2048)&&popupSelection>0){//up
                popupSelection--;
            }
            if(isJustPressed(4096)){//down
                if(popupSelection<fireOptions.length-1) popupSelection++;
            }

            if(isJustPressed(32768)){//fire
                if(popupSelection==0){
                    if(!canPlace&&!busy2){
                        for(int i=0;i<staffList.size();i++){
                            Customer customer=(Customer)staffList.elementAt(i);
                            if(customer.catalogId==selectedEntry.id){
                                customer.pending=true;
                            }
                        }
                        for(int i=0;i<activeSprites.size();i++){
                            Customer customer=(Customer)activeSprites.elementAt(i);
                            if(customer.catalogId==selectedEntry.id){
                                customer.pending=true;
                            }
                        }
                    }else{
                        int index;
                        for(index=0;index<staffList.size();index++){
                            if(((Customer)staffList.elementAt(index)).catalogId==selectedEntry.id){
                                break;
                            }
                        }
                        staffList.removeElementAt(index);
                        Catalog.staffCount[selectedEntry.type]--;
                    }
                    selectedEntry.hired=false;
                }
                
                exitPrompt=false;
            }
        }else {
            //菜单滚动根据按键上下来进行
            if(isJustPressed(2048)&&decorSlot>0){//up
                decorSlot--;
                if(decorSlot<Catalog.entries.size()-2&&cursorPos>0) cursorPos--;
            }
            if(isJustPressed(4096)&&decorSlot<Catalog.entries.size()-1){//down
                decorSlot++;
                if(decorSlot>=2&&cursorPos<Catalog.entries.size()-3) cursorPos++;
            }
            
            if(isJustPressed(32768)||isJustPressed(262144)){//fire
                selectedEntry=(Catalog)Catalog.entries.elementAt(decorSlot);
                if(stage==5&&dialogSubStep==1&&selectedEntry.type!=1){
                    showDialog("请先雇佣一个厨师",state,state,1,true);
                }else if(stage==5&&dialogSubStep==2&&selectedEntry.type!=0){
                    showDialog("请雇佣一个服务员",state,state,1,true);
                }else if(stage==5&&dialogSubStep==3&&selectedEntry.type!=3){
                    showDialog("请雇佣一个接待员",state,state,1,true);
                }else if(stage==5&&dialogSubStep==4&&selectedEntry.type!=2){
                    showDialog("请雇佣一个收银员",state,state,1,true);
                }else if (!selectedEntry.hired) {
                    confirmOpen = true;
                    popupSelection = 0;
                } else {
                    exitPrompt = true;
                    popupSelection = 0;
                }
            }
            if(isJustPressed(524288)){
                if(stage==5){
                    if(Catalog.staffCount[0]<1||Catalog.staffCount[1]<1||Catalog.staffCount[2]<1||Catalog.staffCount[3]<1){
                        wrapMessage(messages2[5],subMenuSize[2],subMenuSize[3]);
                        dialogActive=true;
                    }
                }else{
                    state=39;
                }
            }
        }
    }
 
    private void distributeStaff() {
        Vector waiters=new Vector();
        Vector receptionists=new Vector();
        for(int i=0;i<staffList.size();i++){
            Customer customer=(Customer)staffList.elementAt(i);
            if(customer.kind==1){
                waiters.addElement(customer);
            }else if(customer.kind==2){
                receptionists.addElement(customer);
            }
        }
        for(int i=0;i<rooms.size();i++){
            Room room=(Room)rooms.elementAt(i);
            if(room.kind==0){
                for(int j=0;j<waiters.size();j++){
                    room.members.addElement(waiters.elementAt(j));
                    activeSprites.addElement(waiters.elementAt(j));
                    staffList.removeElement(waiters.elementAt(j));
                }
                if(waiters.size()>0) room.staffedA=1;
            }else if(room.kind==1){
                for(int j=0;j<receptionists.size();j++){
                    room.members.addElement(receptionists.elementAt(j));
                    activeSprites.addElement(receptionists.elementAt(j));
                    staffList.removeElement(receptionists.elementAt(j));
                }
                if(receptionists.size()>0) room.staffedB=1;
            }
        }
    }
 
    private void hireStaff(Catalog entry) {
        if(Catalog.staffCount[entry.type]<Catalog.staffLimit[entry.type]){
            Catalog.staffCount[entry.type]++;
            Customer customer=new Customer(entry.type, entry.slot);
            int x=mapView.originX+Math.abs(random.nextInt()%2), y=mapView.originY+Math.abs(random.nextInt()%2);
            int depth=2;
            if(entry.type==3){
                x=mapView.originX+1; y=mapView.originY;
            }else if(entry.type==5){
                x=mapView.originX+1; y=mapView.originY+2;depth=3;
            }else if(entry.type==0){
                customer.multiplier=entry.rate/100;depth=3;
            }
            customer.place(x, y, depth);
            customer.catalogId=entry.id;
            customer.title=entry.title;
            customer.rate=entry.rate;
            customer.skill=entry.skill;
            customer.speed=entry.speed;
            if(customer.kind==0){
                customer.multiplier=customer.rate/100;
            }
            staffList.addElement(customer);
            entry.hired=true;
        }else{
            showDialog(Catalog.staffNames[entry.type]+"人数已满，请下班后调整",state,state,1,true);
        }
    }
 
    private void drawPanel(Graphics graphics) {
        drawFramedBox(graphics, staffInfoSize);
        graphics.setColor(0xFFFFFF);
        int alignment=0,x=staffInfoSize[0]+15;
        if(centered) { x=screenWidth/2; alignment=Graphics.HCENTER|Graphics.TOP; }
        for(int i=0;i<customerQueue.size();i++){
            graphics.drawString((String)customerQueue.elementAt(i), x, staffInfoSize[1]+11+i*font.getHeight(), alignment);
        }
		
        if(confirmAction==1){
            drawImageClipped(graphics, buttonSheet, 0, 48, 46, 16, 0, staffInfoSize[0]+staffInfoSize[2]/2-23, staffInfoSize[1]+staffInfoSize[3]-22, 0);
            if(actionPending) actionPending=!animateStar(graphics, staffInfoSize[0]+staffInfoSize[2]-10, staffInfoSize[1]+10,0,3);
        }else if(confirmAction==2){
            drawImageClipped(graphics, buttonSheet, 0, 48, 46, 16, 0, staffInfoSize[0]+5, staffInfoSize[1]+staffInfoSize[3]-22, 0);
            drawImageClipped(graphics, buttonSheet, 0, 32, 46, 16, 0, staffInfoSize[0]+staffInfoSize[2]-46-5, staffInfoSize[1]+staffInfoSize[3]-22, 0);
        }
    }

    private void drawListText(Graphics graphics) {
        for(int i=0;i<listLines.size();i++){
            String line=(String)listLines.elementAt(i);
            //先描边再绘制正文
            graphics.setColor(12660859);
            graphics.drawString(line,staffListSize[0]+5-1,staffListSize[1]+11+i*font.getHeight(),0);
            graphics.drawString(line,staffListSize[0]+5+1,staffListSize[1]+11+i*font.getHeight(),0);
            graphics.drawString(line,staffListSize[0]+5,staffListSize[1]+11+i*font.getHeight()-1,0);
            graphics.drawString(line,staffListSize[0]+5,staffListSize[1]+11+i*font.getHeight()+1,0);
            graphics.setColor(8596309);
            graphics.drawString(line,staffListSize[0]+5,staffListSize[1]+11+i*font.getHeight(),0);
        }
    }
 
    
    private void drawMenu3(Graphics graphics) {
        drawMap(graphics,false);
        for(int i=0;i<actors.size();i++){
            ((Sprite)actors.elementAt(i)).draw(graphics, cameraX, cameraY);
        }
        if(dayResultShown){
            drawDailySummary(graphics);
            return;
        }
        if(bonusActive){
            drawPanel(graphics);
            return;
        }
        for(int i=0;i<menuItems.length;i++){
        	if(!canPlace&&!busy2){
            	if(i == 3||i==4||i==5)  continue;

				int t=24;
        		if(dialogType==i) t=0;
        		if(i>4){
            		if(i==6){
                    	drawImageClipped(graphics, arrowImage, 24*i, t, staffButtonSize[2], staffButtonSize[3],0,
                            staffButtonSize[0]+25*i+offsetX,staffButtonSize[1]+offsetY, 0);
                	}else drawImageClipped(graphics, arrowImage, 24*i, t, staffButtonSize[2], staffButtonSize[3],0,
                    	staffButtonSize[0]+25*i+offsetX,staffButtonSize[1]+offsetY, 0);
        		}else{
        			drawImageClipped(graphics, arrowImage,24*i, t, staffButtonSize[2], staffButtonSize[3],0,
                    	staffButtonSize[0]+(25)*(i)+75+offsetX,staffButtonSize[1]+offsetY, 0);
        		}
            }else{
				if(i == 0||i==1||i==6)  continue;
				int t=24;
        		if(dialogType==i) t=0;
        		if(i>4){
            		if(i==5){
            			if(alternateFrame) drawImageClipped(graphics, arrowImage, 24*i+24, t, staffButtonSize[2], staffButtonSize[3],0,
                			staffButtonSize[0]+25*i+25+offsetX,staffButtonSize[1]+offsetY, 0);
            			else drawImageClipped(graphics, arrowImage, 24*i, t, staffButtonSize[2], staffButtonSize[3],0,
                            staffButtonSize[0]+25*i+25+offsetX,staffButtonSize[1]+offsetY, 0);
                	}else drawImageClipped(graphics, arrowImage, 24*i, t, staffButtonSize[2], staffButtonSize[3],0,
                    	staffButtonSize[0]+25*i+offsetX,staffButtonSize[1]+offsetY, 0);
        		}else{
        			drawImageClipped(graphics, arrowImage,24*i, t, staffButtonSize[2], staffButtonSize[3],0,
                    	staffButtonSize[0]+(25)*(i)+25+offsetX,staffButtonSize[1]+offsetY, 0);
        		}
			}
    	}
		int tempX=offsetX;
        int tempY=offsetY;
		int tempOffsetX=offsetX;
		int labelWidth;
		//当前选中按钮上方的标签
		if(!canPlace&&!busy2){
        	if(dialogType<=4) {
	            drawImageClipped(graphics,imageTable, 0,0,imageTable.getWidth(), imageTable.getHeight(), 0,
	                staffButtonSize[0]+dialogType*25-26+75+12-60+tempX,staffButtonSize[1]-40+tempY, 0);
	            graphics.setColor(0);
                labelWidth=82;
	            graphics.drawString(menuItems[dialogType], staffButtonSize[0]+dialogType*25-26+75+12-60+(labelWidth-font.stringWidth(menuItems[dialogType]))/2+tempOffsetX,staffButtonSize[1]-40+(30-font.getHeight())/2+tempY, 0);
        	}else{
	            drawImageClipped(graphics,imageTable, 0,0,imageTable.getWidth(), imageTable.getHeight(), 0,
	                staffButtonSize[0]+dialogType*25-26+12-60+tempX,staffButtonSize[1]-40+tempY, 0);
	            graphics.setColor(0);
                labelWidth=82;
	            graphics.drawString(menuItems[dialogType], staffButtonSize[0]+dialogType*25-26+12-60+(labelWidth-font.stringWidth(menuItems[dialogType]))/2+tempOffsetX,staffButtonSize[1]-40+(30-font.getHeight())/2+tempY, 0);
	      	}
		}else{
			if(dialogType==7)
			{
	        	drawImageClipped(graphics,imageTable, 0,0,imageTable.getWidth(), imageTable.getHeight(), 0,
		            staffButtonSize[0]+dialogType*25-26+12-60+tempX,staffButtonSize[1]-40+tempY, 0);
		        graphics.setColor(0);
		        labelWidth=82;
		        graphics.drawString(menuItems[dialogType], staffButtonSize[0]+dialogType*25-26+12-60+(labelWidth-font.stringWidth(menuItems[dialogType]))/2+tempOffsetX,staffButtonSize[1]-40+(30-font.getHeight())/2+tempY, 0);
			}else{
	            drawImageClipped(graphics,imageTable, 0,0,imageTable.getWidth(), imageTable.getHeight(), 0,
	                staffButtonSize[0]+dialogType*25+12-60+tempX,staffButtonSize[1]-40+tempY, 0);
	            graphics.setColor(0);
                labelWidth=82;
	            graphics.drawString(menuItems[dialogType], staffButtonSize[0]+dialogType*25+12-60+(labelWidth-font.stringWidth(menuItems[dialogType]))/2+tempOffsetX,staffButtonSize[1]-40+(30-font.getHeight())/2+tempY, 0);
			}
		}
    }
}

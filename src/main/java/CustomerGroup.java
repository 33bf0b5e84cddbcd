import java.util.Random;
import java.util.Vector;

public class CustomerGroup {
	public int type;
	public Room target;
	public Room extra;
	public Room dest;
	public Dish itemData;
	public Customer owner;
	public Vector children;
	public int count;
	public int state;
	public int index;
	public int delay = 0;
	public static Random random = new Random();
	public int duration = 15;

	public CustomerGroup(int type, Customer customer, Vector childList, int index) {
		this.type = type;
		switch (this.type) {
		case 0:
			this.owner = customer;
			this.children = childList;
			this.count = index;
			break;
		}
	}

	public CustomerGroup(int type, Room target) {
		this.type = type;
		switch (this.type) {
		case 1:
		case 5:
			this.target = target;
			break;
		}
	}

	public CustomerGroup(int type, Room target, Dish itemData, Room extra) {
		this.type = type;
		switch (this.type) {
		case 2:
		case 3:
			this.target = target;
			this.itemData = itemData;
			this.extra = extra;
			break;
		}
	}

	public CustomerGroup(int type, Room target, Dish itemData) {
		this.type = type;
		switch (this.type) {
		case 4:
			this.target = target;
			this.itemData = itemData;
			break;
		}
	}

	public CustomerGroup(int type, Vector childList, Dish itemData, Room dest) {
		this.type = type;
		switch (this.type) {
		case 6:
			this.dest = dest;
			this.children = new Vector();
			for (int i = 0; i < childList.size(); i++) {
				this.children.addElement(childList.elementAt(i));
			}
			this.itemData = itemData;
			break;
		}
	}

	public CustomerGroup(int type, Customer customer) {
		this.type = type;
		switch (this.type) {
		case 7:
		case 8:
			this.owner = customer;
			break;
		}
	}
}

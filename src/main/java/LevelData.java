// What the payment screen is given for each purchase: its mode and label.
public class LevelData {
	public static int[] primaryData = { 0, 0, 0, 0, 0 };
	public static String[] secondaryData = { "开启新关卡", "清除负债", "购买装饰", "超值大礼包", "菜品升级" };
}

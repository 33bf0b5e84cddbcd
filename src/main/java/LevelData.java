// What the payment screen is given for each purchase: its mode and label.
public class LevelData {
	/**
	 * One entry per label, at the same index.
	 */
	public static int[] modes = { 0, 0, 0, 0, 0 };
	public static String[] labels = { "开启新关卡", "清除负债", "购买装饰", "超值大礼包", "菜品升级" };
}

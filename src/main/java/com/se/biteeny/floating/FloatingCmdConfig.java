/*
 * Builds a transition table for the floating overlay from tab-separated text, one row per line.
 * The columns are current module, command or delay in seconds, target module, animation and jump.
 * get scans the rows in order and returns the first that matches a current type and a command. The
 * static block builds the table and measures the screen when the class is first used.
 */
package com.se.biteeny.floating;

import android.content.Context;
import android.graphics.Rect;
import android.view.WindowManager;

import com.se.biteeny.MainActivity;
import com.se.biteeny.floating.module.FloatigCmdType;
import com.se.biteeny.floating.module.FloatingAnimType;
import com.se.biteeny.floating.module.FloatingJumpType;
import com.se.biteeny.floating.module.FloatingModuleType;

public class FloatingCmdConfig {
	
	/**
	 * A number in the second column is a delay. For example, the bubble row with 2 leads to the
	 * MINI view two seconds after the bubble is shown, because the runnable sleeps ms times 1000.
	 */
	private static String CMD_CONFIG = "	打开	气泡(神器)		\n"
			+ "气泡(神器)	开始移动	气泡(神器移动中)		\n"
			+ "气泡(神器)	错误	气泡(错误)		\n"
			+ "气泡(神器)	查找	气泡(查找)		\n"
			+ "气泡(神器)	2	MINI(无)	气泡(出)	\n"
			+ "气泡(神器移动中)	完成移动	气泡(神器)		\n"
			+ "气泡(神器移动中)	错误	气泡(错误)		\n"
			+ "气泡(错误)	开始移动	气泡(错误移动中)		\n"
			+ "气泡(错误)	正确	气泡(神器)		\n"
			+ "气泡(错误)	点击	下载App条	条(进)	\n"
			+ "气泡(错误移动中)	完成移动	气泡(错误)		\n"
			+ "气泡(错误移动中)	正确	气泡(神器)		\n"
			+ "气泡(查找)	错误	气泡(错误)		\n"
			+ "气泡(查找)	无商品	气泡(无)		\n"
			+ "气泡(查找)	有商品(非推广页)	商品条	条(进)	\n"
			+ "气泡(无)	错误	气泡(错误)		\n"
			+ "气泡(无)	2	气泡(神器)		\n"
			+ "商品条	换页	MINI(无)	条(出)	\n"
			+ "商品条	5	MINI(有)	条(出)	\n"
			+ "商品条	错误	MINI(错误)	条(出)	\n"
			+ "商品条	点击			跳转拼多多\n"
			+ "推广条	错误	MINI(错误)	条(出)	\n"
			+ "推广条	换页	MINI(无)	条(出)	\n"
			+ "推广条	5	MINI(无)	条(出)	\n"
			+ "MINI(无)	换页(有商品且名字相同)	推广条	条(进)	\n"
			+ "MINI(无)	错误	MINI(错误)		\n"
			+ "MINI(无)	查找	MINI(查找)		\n"
			+ "MINI(无)	点击	气泡(神器)	气泡(进)	\n"
			+ "MINI(有)	点击	商品条	条(进)	\n"
			+ "MINI(有)	错误	MINI(错误)		\n"
			+ "MINI(有)	换页	MINI(无)		\n"
			+ "MINI(错误)	正确	MINI(无)		\n"
			+ "MINI(错误)	点击	下载App条	条(进)	\n"
			+ "MINI(查找)	错误	MINI(错误)		\n"
			+ "MINI(查找)	有商品(非推广页)	商品条	条(进)	\n"
			+ "MINI(查找)	无商品	MINI(无)		\n"
			+ "下载App条	正确	MINI(无)	条(出)	\n"
			+ "下载App条	点击	MINI(错误)	条(出)	跳转APP\n"
			+ "下载App条	2	MINI(错误)	条(出)	";
	private static String CMDS[] = CMD_CONFIG.split("\n");
	
	public static FloatingCmdConfig[] configs = null;
	private static void make(){
		configs = new FloatingCmdConfig[CMDS.length];
		for(int i=0; i<configs.length; i++){
			// String.split drops trailing empty fields, so the last line, which ends in a tab,
			// yields four fields and its jump column is read as null.
			String vs[] = CMDS[i].split("	");
			configs[i] = new FloatingCmdConfig(vs);
		}
	}
	
	/**
	 * 根据条件匹配第一个
	 */
	public static FloatingCmdConfig get(FloatingModuleType currentType, FloatigCmdType type){
		// The first matching row wins, so a duplicate pair further down the text is never
		// returned.
		for(FloatingCmdConfig config : configs){
			// Types are compared by reference, and a null argument only matches rows whose current
			// type is null.
			if(config.currentType != currentType)continue;
			if(config.cmdType != type)continue;
			return config;
		}
		return null;
	}
	
	/**
	 * The delay is in seconds, not milliseconds; zero makes the runnable return without acting.
	 */
	long ms = 0;// 瞬间完成
	public FloatingModuleType currentType;
	FloatigCmdType cmdType;
	public FloatingModuleType targetType;
	public FloatingAnimType animType;
	public FloatingJumpType jumpType;
	
	public static WindowManager windowManager;
	public static Rect windowsRect;
	
	/**
	 * 第一个是现有类型，第二个是指令（为数字时是延时秒数，指令为null），后面都是option配置
	 */
	private FloatingCmdConfig(String[] vs){
		currentType = FloatingModuleType.getTypeByName(column(vs, 0));
		String cmd = column(vs, 1);
		cmdType = FloatigCmdType.getTypeByName(cmd);
		// A second column that names no command must be a whole number, or parseLong throws while
		// the table is built.
		if(cmdType == null){// null 则是延时秒数
			ms = Long.parseLong(cmd);
		}
		targetType = FloatingModuleType.getTypeByName(column(vs, 2));
		animType = FloatingAnimType.getTypeByName(column(vs, 3));
		jumpType = FloatingJumpType.getTypeByName(column(vs, 4));
	}
	
	/**
	 * Returns null for a column that the split dropped or that the line never had.
	 */
	private String column(String vs[], int index){
		if(vs.length <= index)return null;
		return vs[index];
	}
	
	static {
		// The table is built before the screen lookup, and MainActivity.instance must already be
		// set when this class is first touched.
		make();
		windowManager = (WindowManager) MainActivity.instance.getSystemService(Context.WINDOW_SERVICE);
		windowsRect = new Rect();
		// windowsRect receives the size of the default display.
		windowManager.getDefaultDisplay().getRectSize(windowsRect);
	}
}

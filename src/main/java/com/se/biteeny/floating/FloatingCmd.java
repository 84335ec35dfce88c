/*
 * Runs the floating overlay as a state machine. Each public event looks up the row for the current
 * module type and that event in FloatingCmdConfig, then passes it to doit. doit stores the row's
 * target as the current type, shows the target module and hides the old one. waitMS then replaces
 * any pending timer with the delay row of the new type. When that delay elapses,
 * FloatingCmdRunable calls doit again, so timed transitions chain until a type has no delay row.
 */
package com.se.biteeny.floating;

import com.se.biteeny.UserData;
import com.se.biteeny.floating.module.FloatigCmdType;
import com.se.biteeny.floating.module.FloatingModuleControl;

public class FloatingCmd {

	/**
	 * 开始移动
	 */
	public static void startMove(){
		doit(FloatingCmdConfig.get(UserData.getInstance().currentModuleType, FloatigCmdType.START_MOVE));
	}
	/**
	 * 结束移动
	 */
	public static void endMove(){
		doit(FloatingCmdConfig.get(UserData.getInstance().currentModuleType, FloatigCmdType.END_MOVE));
	}
	
	/**
	 * 开启无障碍服务
	 */
	public static void openAccessService(){
		doit(FloatingCmdConfig.get(UserData.getInstance().currentModuleType, FloatigCmdType.OPEN_ACCESS));
	}
	/**
	 * 关闭无障碍服务
	 */
	public static void closeAccessService(){
		doit(FloatingCmdConfig.get(UserData.getInstance().currentModuleType, FloatigCmdType.CLOSE_ACCESS));
	}
	
	/**
	 * 查询
	 */
	public static void searching(){
		doit(FloatingCmdConfig.get(UserData.getInstance().currentModuleType, FloatigCmdType.SEARCHING));
	}
	
	/**
	 * 搜索无商品
	 */
	public static void noGoods(){
		doit(FloatingCmdConfig.get(UserData.getInstance().currentModuleType, FloatigCmdType.GOODS_NONE));
	}
	
	/**
	 * 有商品 but 非推广页
	 */
	public static void hasGoodsNoPromote(){
		doit(FloatingCmdConfig.get(UserData.getInstance().currentModuleType, FloatigCmdType.HAS_GOODS_NO_PROMOTE));
	}
	
	/**
	 * 换页
	 */
	public static void changePage(boolean goodNameSame){
		// Clears the pause flag first, as long as a module is showing.
		resume();
		doit(FloatingCmdConfig.get(UserData.getInstance().currentModuleType, FloatigCmdType.CHANGE_PAGE));
		// The second lookup starts from the type that the first doit just stored, so it matches a
		// row leaving the module the page change moved to.
		if(goodNameSame){
			changePageAndGoodNameSame();
		}
	}
	/**
	 * 换页但是商品名字一样
	 */
	private static void changePageAndGoodNameSame(){
		doit(FloatingCmdConfig.get(UserData.getInstance().currentModuleType, FloatigCmdType.CHANGE_PAGE_GOOD_NAME_SAME));
	}
	
	/**
	 * APP打开
	 */
	public static void open(){
		// The opening row is looked up with a null current type, because no module is showing yet.
		doit(FloatingCmdConfig.get(null, FloatigCmdType.OPEN));
		// The accessibility state picks which follow-up row to apply, starting from the module
		// that was just opened.
		if(UserData.getInstance().accessibility){// 已经打开无障碍
			doit(FloatingCmdConfig.get(UserData.getInstance().currentModuleType, FloatigCmdType.OPEN_ACCESS));
		}else{
			doit(FloatingCmdConfig.get(UserData.getInstance().currentModuleType, FloatigCmdType.CLOSE_ACCESS));
		}
	}
	/**
	 * APP关闭
	 */
	public static void close(){
		FloatingModuleControl.RemoveAllModule();
	}
	public static void pause(){
		// With no module showing there is nothing to pause, so the flag is left unchanged.
		if(UserData.getInstance().currentModuleType == null)return;
		if(UserData.getInstance().floatingPause){
			return;
		}
		UserData.getInstance().floatingPause = true;
	}
	public static void resume(){
		if(UserData.getInstance().currentModuleType == null)return;
		if(UserData.getInstance().floatingPause){
			UserData.getInstance().floatingPause = false;
		}
	}
	public static void waitMS() {
		// Cancels every pending timed run before scheduling a new one, so only the newest module's
		// delay can fire.
		FloatingCmdRunable.end();
		// A null command type matches the rows whose second column is a number of seconds.
		FloatingCmdConfig config = FloatingCmdConfig.get(UserData.getInstance().currentModuleType, null);
		if (config == null) return;
		FloatingCmdRunable.start(config);
	}
	public static void doit(FloatingCmdConfig config){
		// Commands are dropped while the floating option is off, or when no row matched the type
		// and event.
		if(!UserData.getInstance().floating)return;
		if(config == null)return;

		// 执行
		UserData.getInstance().currentModuleType = config.targetType;
		FloatingModuleControl.AddModule(config.targetType, config.animType);
		// Removal uses the row's own current type, because the stored type has already been
		// overwritten.
		FloatingModuleControl.RemoveModule(config.currentType, config.animType);

		waitMS();
	}
}

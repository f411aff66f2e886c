/*
 * Platform bridge that the game core calls for payment and store data: the switch-flag bit field,
 * price strings, item lists, spin and boost pricing, and support contact text. GMessage.send
 * passes a product index to sendMessage, and GMessage.sendSuccess or sendFail then read the index
 * that send stored.
 */
package com.evrofen.game.bubble.game.p;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

public interface PayInterface {
    /**
     * Read once in create() into BubbleGameMain.switchFlag; callers decode it by bit range.
     */
    public abstract int getSwitchFlag();// 获取开关
    public abstract IntArray getMsgPayConstant();
    public abstract Array<IntArray> getMsgPayType();
    public abstract Array<IntArray> getMsgPayNum();
    /**
     * Receives the same index numbering that GMessage's switch cases use.
     */
    public abstract void sendMessage(int payIndex);
    public abstract void recordLog(String log);
    public abstract void exitGame();
    public abstract void exit();
    public abstract String getUserID();
    public abstract IntArray getTimeStepScore();// 时间对应的 分数索引
    public abstract int getMsgSpinPrice(int num);
    public abstract int getMsgEnGameToolNum(int index);// 获取商品可获取的道具
    public abstract int getMsgStrengthPrice(int pulse,int anim);//获取加速的商品价格
    public abstract float getMsgStrengthValue(int pulse,int anim);//获取加速value 比如 0.2这样
    public abstract int getMsgEnGameToolPrice(int index);// 获取金币道具对应的价格
    public abstract IntArray getWinGoftGold();// 获取金币转轮对应价格的金币数
    public abstract IntArray getWinGoftPro();// 获取转轮对应价格的概率
    public abstract IntArray getSpinProArray();//获取商店的奖励概率数组
    public abstract int getSpinProbability(int index);//获取商店的奖励概率
    public abstract String getPayPriceMessage(int index);//获取商品警告消息
    public abstract String getPayPrice(int index); // 获取商品价格
    public abstract int getPayMessageType(int proId);//获取商品类型
    public abstract String getServicePhone();//获取客服电话
    public abstract String getServiceEmail();//获取客服邮箱
    public abstract String getServiceTime();	//获取客服服务时间
    public abstract int getUseItemTipCount();//道具的使用次数提示
    public abstract long getDesTime();//获取到期时间

}

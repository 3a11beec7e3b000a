package com.privevia.rechargesdk.Exception;

/**
 * 记录了多次半程记录，但是没有空白区，因此服务器无法充值
 */
public class HalfRecordFailException extends Exception{
}

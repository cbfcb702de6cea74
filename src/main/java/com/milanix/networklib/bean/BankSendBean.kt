package com.milanix.networklib.bean

//姓名	类型	必填	备注
//oriTransId string  必填  交易单号
//scene String  必填  场景
//retUrl  String  必填  页面回跳URL
//left  String  必填  跳转过来页面
data class BankSendBean(val oriTransId:String,val scene:String,val retUrl:String,val left:String)

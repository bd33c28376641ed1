/*
 * Menu variants for a chat item, named by the actions offered.
 */
package com.dalmelia.chat;

 public enum ChatMenuType {
	/** 删除 */
	 ChatMenuType_DEL,
	/** 删除和复制 */
	 ChatMenuType_DEL_AND_COPY,
	/** 删除和保存 */
	 ChatMenuType_DEL_AND_SAVE,	
	/** 删除和耳机*/
	 ChatMenuType_Headphones_AND_DEL;
	
}

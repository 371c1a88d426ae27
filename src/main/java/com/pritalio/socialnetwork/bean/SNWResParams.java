package com.pritalio.socialnetwork.bean;

import java.io.Serializable;

/**
 * 
 * 接收 Social Network Center 的Response JSON物件
 *
 */
public class SNWResParams implements Serializable {

	private static final long serialVersionUID = 272827995154541444L;

	public SNWResParams(String jsonStr) {};

}

/*
 * Holds a plain code and message and converts them into a new EpwkResponse, copying code into its
 * status field and msg into msg.
 */
package com.norreza.epwk_lib.model;

import java.io.Serializable;

public class SimpleResponse implements Serializable{
	private static final long serialVersionUID = -1477609349345966116L;

	public int code;
	public String msg;

	public EpwkResponse toLzyResponse(){
		EpwkResponse simpleResponse = new EpwkResponse();
		simpleResponse.status = code;
		simpleResponse.msg = msg;
		return simpleResponse;
	}
}

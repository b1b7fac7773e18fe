/*
 * Response wrapper that adds one HomeNamelistbean payload to the fields inherited from
 * BaseResponse.
 */
package com.quavovik.aiqiu.home.namelist.bean;

import com.quavovik.aiqiu.base.BaseResponse;

public class HomeNamelistResponse extends BaseResponse{

	public HomeNamelistbean data;


}

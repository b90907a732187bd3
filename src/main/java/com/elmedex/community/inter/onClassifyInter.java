/*
 * Callback that receives a CommonBean as content through onGetContent.
 */
package com.elmedex.community.inter;

import com.elmedex.community.bean.CommonBean;

public interface onClassifyInter {
	public void onGetContent(CommonBean bean);
}

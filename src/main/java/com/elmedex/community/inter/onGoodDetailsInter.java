/*
 * Callback that hands a CommonBean to its implementer through setData.
 */
package com.elmedex.community.inter;

import com.elmedex.community.bean.CommonBean;

public interface onGoodDetailsInter {

	void setData(CommonBean bean);
	
}

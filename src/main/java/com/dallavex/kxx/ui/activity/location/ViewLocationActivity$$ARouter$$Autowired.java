/*
 * Restores the Serializable "listBean" intent extra into ViewLocationActivity.listBean when
 * ARouter calls inject. The cast throws ClassCastException if the extra has another type, and a
 * missing extra leaves the field null.
 */
package com.dallavex.kxx.ui.activity.location;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dallavex.kxx.net.res.QueryFriendRes;

public class ViewLocationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ViewLocationActivity substitute = (ViewLocationActivity)target;
    substitute.listBean = (QueryFriendRes.PageInfoBean.ListBean) substitute.getIntent().getSerializableExtra("listBean");
  }
}

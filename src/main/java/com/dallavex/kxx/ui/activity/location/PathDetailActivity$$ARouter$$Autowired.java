/*
 * Copies the "listBeanJson" string extra of the launching intent into the listBeanJson field of
 * the target PathDetailActivity when ARouter calls inject, after first fetching ARouter's
 * SerializationService into a field.
 */
package com.dallavex.kxx.ui.activity.location;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PathDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PathDetailActivity substitute = (PathDetailActivity)target;
    substitute.listBeanJson = substitute.getIntent().getStringExtra("listBeanJson");
  }
}

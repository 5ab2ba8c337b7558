/*
 * Copies the launching intent's extras into a MyPathActivity handed to inject. userName comes from
 * a string extra, and year, month and date come from int extras.
 */
package com.dallavex.kxx.ui.activity.location;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyPathActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyPathActivity substitute = (MyPathActivity)target;
    substitute.userName = substitute.getIntent().getStringExtra("userName");
    // Passing the field itself as the default keeps its current value when the extra is absent.
    substitute.year = substitute.getIntent().getIntExtra("year", substitute.year);
    substitute.month = substitute.getIntent().getIntExtra("month", substitute.month);
    substitute.date = substitute.getIntent().getIntExtra("date", substitute.date);
  }
}

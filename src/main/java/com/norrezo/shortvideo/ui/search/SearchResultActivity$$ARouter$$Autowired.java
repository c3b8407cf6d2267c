/*
 * Runs when ARouter injection is called on a SearchResultActivity. It looks up the serialization
 * service and copies the "keyword" string extra from the activity's launching intent into its
 * keyword field.
 */
package com.norrezo.shortvideo.ui.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchResultActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchResultActivity substitute = (SearchResultActivity)target;
    // getStringExtra returns null when the intent has no such extra, so the field's empty-string
    // default is then replaced by null.
    substitute.keyword = substitute.getIntent().getStringExtra("keyword");
  }
}

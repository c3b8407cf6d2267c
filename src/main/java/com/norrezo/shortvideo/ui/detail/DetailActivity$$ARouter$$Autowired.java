/*
 * Copies the launching Intent's string extras "id", "userId", "json" and "from" into the matching
 * fields of a DetailActivity. A missing extra leaves null in its field, replacing the field's
 * declared default.
 */
package com.norrezo.shortvideo.ui.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DetailActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject is given anything other than a DetailActivity.
    DetailActivity substitute = (DetailActivity)target;
    substitute.articleId = substitute.getIntent().getStringExtra("id");
    substitute.authorId = substitute.getIntent().getStringExtra("userId");
    substitute.detailJson = substitute.getIntent().getStringExtra("json");
    substitute.fromPage = substitute.getIntent().getStringExtra("from");
  }
}

/*
 * Injects the "topicID" extra into a BookTopicActivity, and fetches ARouter's SerializationService
 * each time inject runs.
 */
package com.dalreria.reader.ui.bookstore.topic;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BookTopicActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BookTopicActivity substitute = (BookTopicActivity)target;
    // The current field value is used as the default, so a missing extra leaves topicId unchanged.
    substitute.topicId = substitute.getIntent().getLongExtra("topicID", substitute.topicId);
  }
}

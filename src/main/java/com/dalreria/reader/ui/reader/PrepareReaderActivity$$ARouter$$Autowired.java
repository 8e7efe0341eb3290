/*
 * Injector that ARouter runs against a PrepareReaderActivity. It fetches the serialization
 * service, then copies the bookID, chapterID and addToShelf intent extras into the activity's
 * fields.
 */
package com.dalreria.reader.ui.reader;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PrepareReaderActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PrepareReaderActivity substitute = (PrepareReaderActivity)target;
    // The field's current value is the default, so the 0L and false initializers survive when an
    // extra is missing. The Long field is unboxed here to serve as that default.
    substitute.bookId = substitute.getIntent().getLongExtra("bookID", substitute.bookId);
    substitute.chapterId = substitute.getIntent().getLongExtra("chapterID", substitute.chapterId);
    substitute.addToShelf = substitute.getIntent().getBooleanExtra("addToShelf", substitute.addToShelf);
  }
}

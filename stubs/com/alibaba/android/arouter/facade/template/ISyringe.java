// Stand-in for the ARouter runtime (com.alibaba:arouter-api): ISyringe, implemented by the checked-in $$ARouter$$Autowired classes.
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}

package com.rennevan.visit.ui;

/**
 * 编辑个人简介: 与内容修改界面相同, 标题和内容来自 "title"、"content", 以 ChangeEditContentEvent 送回
 */
public class PersonalInfoEdit2Activity extends ChangeContentActivity {
}

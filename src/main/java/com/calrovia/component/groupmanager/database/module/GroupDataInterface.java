/*
 * Read-only view that a group list row needs: name, image, member count, level, area, city, ids
 * and labels, with numbers given as primitives.
 */
package com.calrovia.component.groupmanager.database.module;

import java.util.List;

/**
 * 群列表中一项的公共信息：个人群（GroupInfo，类型 1）与企业群（EnterpriseGroupInfo，类型 2）
 */
public interface GroupDataInterface {
    String listName();

    int listType();

    String listImage();

    int listCount();

    long listLevel();

    String listArea();

    String listCity();

    long listId();

    long listOwenId();

    List<String> listLabel();
}

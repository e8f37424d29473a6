/*
 * Bean that groups three lists pulled from the server, one per entity type, so they travel
 * together. Each getter returns the stored list itself, not a copy. Each list stays null until its
 * setter is called.
 */
package com.calrovia.component.usermanager.net.bean;

import com.calrovia.component.usermanager.database.entity.ManagedUser;
import com.calrovia.component.usermanager.database.entity.SubscribedUser;
import com.calrovia.component.usermanager.database.entity.User;

import java.util.List;

/**
 * 从服务器同步下来的账号数据：用户、附属用户、关注的用户
 */
public class SyncFromServerData {
    private List<User> users;
    private List<ManagedUser> managedUsers;
    private List<SubscribedUser> subscribedUsers;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public List<ManagedUser> getManagedUsers() {
        return managedUsers;
    }

    public void setManagedUsers(List<ManagedUser> managedUsers) {
        this.managedUsers = managedUsers;
    }

    public List<SubscribedUser> getSubscribedUsers() {
        return subscribedUsers;
    }

    public void setSubscribedUsers(List<SubscribedUser> subscribedUsers) {
        this.subscribedUsers = subscribedUsers;
    }
}

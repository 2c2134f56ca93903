/*
 * Immutable row of the local user table: it is set once through the constructor and exposed
 * through getters only. toString leaves out password and token, so logging a User prints only its
 * id, name, email and age.
 */
package com.xh.libcommon.model;

/**
 * 本地用户表的一行
 */
public class User {

    private final int id;
    private final String name;
    private final String password;
    private final String email;
    private final String token;
    private final int age;

    public User(int id, String name, String password, String email, String token, int age) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.email = email;
        this.token = token;
        this.age = age;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public int getAge() {
        return age;
    }

    @Override
    public String toString() {
        return "User{id=" + id + ", name=" + name + ", email=" + email + ", age=" + age + "}";
    }
}

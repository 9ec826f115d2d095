/*
 * Three body kinds, visible only inside this package.
 */
package com.welnonia.help.utils;

enum BodyTypeEnum {

    STATIC, DYNAMIC, KINEMATIC;
}

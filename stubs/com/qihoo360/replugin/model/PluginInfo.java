// Stand-in for the plug-in framework's plug-in record: a type only, since no plug-in can be installed here.
package com.qihoo360.replugin.model;

public class PluginInfo {
}

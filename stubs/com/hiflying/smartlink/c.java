// Stand-in for the HiFlying SmartLink SDK, obfuscated listener: a(module) = a device linked,
// a() = setup completed, b() = timed out.
package com.hiflying.smartlink;

public interface c {
    void a(SmartLinkedModule module);

    void a();

    void b();
}

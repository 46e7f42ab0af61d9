// Stand-in for Minecraft 1.20.1's MinecraftClient (intermediary class_310); not the game's code: a client in a world, with no window.
package net.minecraft;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;

import host.Host;

public class class_310 {
    private static class_310 instance;

    public final File field_1697;
    public final class_309 field_1774 = new class_309();
    public final class_327 field_1772 = new class_327();
    public final class_1937 world = new class_1937(true);
    public final class_746 field_1724 = new class_746(world);
    public class_239 field_1765 = new class_239(class_239.class_240.field_1333);
    public class_437 field_1755;
    private final class_1144 soundManager = new class_1144();
    private final class_3283 resourcePackManager;
    private class_3300 resourceManager = new class_3300(List.of());
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public class_310(File runDirectory, class_3285... packProviders) {
        instance = this;
        this.field_1697 = runDirectory;
        this.resourcePackManager = new class_3283(packProviders);
    }

    public static class_310 method_1551() { return instance; }

    public class_3300 method_1478() { return resourceManager; }

    public class_1144 method_1483() { return soundManager; }

    public void method_1507(class_437 screen) {
        // Only the new screen is initialized; the game also calls removed() on the screen being
        // replaced.
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, Host.WIDTH, Host.HEIGHT);
    }

    public void execute(Runnable task) {
        // Always queued here; the game runs the task at once when called on the client thread
        // outside its task loop.
        synchronized (tasks) { tasks.add(task); }
    }

    /** Reloads resources as F3+T does: rescans the packs, rebuilds the resource manager and runs the reload listeners. */
    public CompletableFuture<Void> method_1521() {
        // Everything runs on the calling thread before returning; the game reloads in the
        // background and completes the future later.
        resourcePackManager.method_14445();
        List<class_3262> packs = new ArrayList<>();
        for (class_3288 profile : resourcePackManager.getEnabledProfiles()) packs.add(profile.createResourcePack());
        resourceManager = new class_3300(packs);
        loadLanguage();
        class_3302.class_4045 synchronizer = CompletableFuture::completedFuture;
        for (class_3302 listener : ResourceManagerHelper.get(class_3264.field_14188).getListeners()) {
            listener.method_25931(synchronizer, resourceManager, class_3695.DUMMY, class_3695.DUMMY, Runnable::run, Runnable::run).join();
        }
        Host.print("reloaded " + packs.size() + " packs: " + String.join(", ", packs.stream().map(class_3262::getName).toList()));
        return CompletableFuture.completedFuture(null);
    }

    @SuppressWarnings("unchecked")
    private void loadLanguage() {
        class_1074.TRANSLATIONS.clear();
        for (class_3262 pack : resourceManager.getPacks()) {
            pack.findResources("lang", (id, resource) -> {
                if (!id.method_12832().equals("lang/en_us.json")) return;
                try (InputStreamReader reader = new InputStreamReader(resource.method_14482(), StandardCharsets.UTF_8)) {
                    class_1074.TRANSLATIONS.putAll(new Gson().fromJson(reader, Map.class));
                } catch (Exception e) {
                    Host.print("failed to load " + id + ": " + e);
                }
            });
        }
    }

    /** One client tick: queued tasks, the player's tick, world time, then the end-of-tick listeners. */
    public void tick() {
        runTasks();
        field_1724.method_5773();
        world.tickTime();
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(this);
        runTasks();
    }

    private void runTasks() {
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
        Runnable task;
        while ((task = pollTask()) != null) task.run();
    }

    private Runnable pollTask() {
        synchronized (tasks) { return tasks.poll(); }
    }
}
